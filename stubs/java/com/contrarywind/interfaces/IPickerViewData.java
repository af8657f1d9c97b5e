// Stand-in for the pickerview's com.contrarywind.interfaces.IPickerViewData: the text an option
// shows in the stand-in com.bigkoo.pickerview OptionsPickerView.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
