// Stand-in for Audience Network's Ad: the real name of a_2, so every ad is both.
package com.facebook.ads;

public interface Ad extends a_2 {
}
