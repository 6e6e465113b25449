// Stand-in for Audience Network's Ad: what ad listeners receive.
package com.facebook.ads;

/**
 * Empty here; the library's Ad declares destroy and getPlacementId.
 */
public interface Ad {
}
