// Stand-in for the IM cloud service SDK (a phone-only service): start-up options.
package com.hyphenate.chat;

public class EMOptions {

    /** The stand-in has no contact list, so there are no invitations to accept or refuse. */
    public void setAcceptInvitationAlways(boolean value) {
    }
}
