/*
 * Caches a view's child views in a SparseArray stored as the view's tag, so repeated get calls
 * skip findViewById.
 */
package com.renribex.ui.adapter;

import android.util.SparseArray;
import android.view.View;

public class BaseViewHolder {
	 public static <T extends View> T get(View view, int id) {
         SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();//view与id的对应关系
         if(viewHolder==null){
        	 viewHolder=new SparseArray<View>();
        	 view.setTag(viewHolder);
        }
         // The first lookup of an id stores the result, a null result included.
         View childView= viewHolder.get(id);
         if(childView==null){
        	 childView=view.findViewById(id);
        	 viewHolder.put(id, childView);
         }
         
         return (T)childView;
	 }
}
