// Stand-in for the StartApp SDK (see StartAppAd): an ad, as its listeners are told of it.
package com.startapp.sdk.adsbase;

public class Ad {
}
