// Stand-in for the IM cloud service SDK (a phone-only service): group chats, of which there are none.
package com.hyphenate.chat;

public class EMGroupManager {

    /** There are no groups in the stand-in, so there is nothing to load. */
    public void loadAllGroups() {
    }
}
