/*
 * Toggles the tapped row's contact through the activity. The position is looked up in displayList,
 * which the search watcher replaces and passes to showContacts, so a tap on a filtered list
 * reaches the filtered contact.
 */
package com.ralnozo.yth.group.assistant;

import android.view.View;
import android.widget.AdapterView;

import com.ralnozo.yth.accounts.model.UserInfo;

class GroupAssistantItemClickListener implements AdapterView.OnItemClickListener {

    final GroupAssistantSelectListActivity activity;

    GroupAssistantItemClickListener(GroupAssistantSelectListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            UserInfo contact = activity.displayList.get(position);
            activity.toggleContact(contact);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
