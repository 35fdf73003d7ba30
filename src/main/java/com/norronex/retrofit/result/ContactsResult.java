/*
 * Models a contacts response: a name plus a nested ContactsBean that splits StaffInfo entries into
 * a leader list and a members list. Each value is mapped from its JSON key by SerializedName.
 */
package com.norronex.retrofit.result;

import com.google.gson.annotations.SerializedName;
import com.norronex.entity.StaffInfo;

import java.util.List;

public class ContactsResult {

    @SerializedName("name")
    private String name;
    @SerializedName("contacts")
    private ContactsBean contacts;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ContactsBean getContacts() {
        return contacts;
    }

    public void setContacts(ContactsBean contacts) {
        this.contacts = contacts;
    }

    /**
     * Being a static nested class lets Gson create it without an outer ContactsResult instance. If
     * the leader or members key is absent from the response, that list stays null.
     */
    public static class ContactsBean {
        @SerializedName("leader")
        private List<StaffInfo> leader;
        @SerializedName("members")
        private List<StaffInfo> members;

        public List<StaffInfo> getLeader() {
            return leader;
        }

        public void setLeader(List<StaffInfo> leader) {
            this.leader = leader;
        }

        public List<StaffInfo> getMembers() {
            return members;
        }

        public void setMembers(List<StaffInfo> members) {
            this.members = members;
        }
    }
}
