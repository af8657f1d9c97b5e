/*
 * Sorts contacts by their pinyin index letter, with the "#" group placed after every letter group,
 * and then by full pinyin within a group.
 */
package com.dalmevex.widget.searchbar;

import java.util.Comparator;

/**
 * Orders names by their pinyin, grouped by index letter, with the "#" group last.
 */
public class LetterComparator implements Comparator<ContactModel> {

    @Override
    public int compare(ContactModel l, ContactModel r) {
        String lLetter = Trans2PinYinUtil.firstLetter(l.getName());
        String rLetter = Trans2PinYinUtil.firstLetter(r.getName());
        // Example: "李" (L) sorts before "王" (W), and "123" (#) sorts after both.
        if (!lLetter.equals(rLetter)) {
            if ("#".equals(lLetter)) {
                return 1;
            }
            if ("#".equals(rLetter)) {
                return -1;
            }
            return lLetter.compareTo(rLetter);
        }
        // Within one letter group the full pinyin strings decide, so "li" comes before "liu".
        return Trans2PinYinUtil.trans2PinYin(l.getName()).compareTo(Trans2PinYinUtil.trans2PinYin(r.getName()));
    }
}
