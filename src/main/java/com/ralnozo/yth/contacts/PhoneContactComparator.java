/*
 * Orders phone contacts by their sort-key strings, using String's natural, case-sensitive order.
 */
package com.ralnozo.yth.contacts;

import com.ralnozo.yth.contacts.model.PhoneContact;

import java.util.Comparator;

class PhoneContactComparator implements Comparator {
   final LocalPhoneContactsList phoneList;

   PhoneContactComparator(LocalPhoneContactsList phoneList) {
      this.phoneList = phoneList;
   }

   public int compare(Object first, Object second) {
      return this.compareNames((PhoneContact)first, (PhoneContact)second);
   }

   public int compareNames(PhoneContact first, PhoneContact second) {
      int result = 0;

      try {
         // If either key is null, the exception is logged and the pair counts as equal (0).
         result = first.getSortKey().compareTo(second.getSortKey());
      } catch (Exception e) {
         e.printStackTrace();
      }

      return result;
   }
}
