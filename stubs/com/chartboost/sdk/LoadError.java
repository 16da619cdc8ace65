/* Stand-in for the Chartboost ad SDK: shows no ads, reaches no network; only the members the app calls. */
package com.chartboost.sdk;

/** Load-failure error. */
public enum LoadError {
}
