// Stand-in for Audience Network's base ad type (shrunk name a_2): what ad listeners receive.
package com.facebook.ads;

public interface a_2 {
}
