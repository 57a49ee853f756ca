// Stand-in for the mobile ads SDK's AdMob adapter, which no registry here serves: only its class
// names the network extras of an ad request.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
