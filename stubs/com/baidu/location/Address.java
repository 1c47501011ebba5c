// Stand-in for the location service SDK (a phone-only service): the address of a fix.
package com.baidu.location;

public class Address {

    /** The whole address as one text. */
    public final String address;

    Address(String address) {
        this.address = address;
    }
}
