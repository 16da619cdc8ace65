/* Stand-in for the Chartboost ad SDK: shows no ads, reaches no network; only the members the app calls. */
package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.b.b_2;
import com.chartboost.sdk.b.c_2;

/** Delegate: every callback does nothing; the "should" checks answer true. */
public class e_2 {

    public e_2() {
    }

    // Interstitials.
    public boolean a(String location) { return true; }
    public boolean b(String location) { return true; }
    public void c(String location) { }
    public void a(Activity activity) { }
    public void a(String location, c_2 error) { }
    public void d(String location) { }
    public void e(String location) { }
    public void f(String location) { }
    public void g(String location) { }

    // More apps.
    public boolean h(String location) { return true; }
    public boolean j(String location) { return true; }
    public void b(String location, c_2 error) { }
    public void i(String location) { }
    public void k(String location) { }
    public void l(String location) { }
    public void m(String location) { }
    public void n(String location) { }
    public void a(String location, b_2 error) { }

    // Rewarded video.
    public boolean o(String location) { return true; }
    public void p(String location) { }
    public void c(String location, c_2 error) { }
    public void q(String location) { }
    public void r(String location) { }
    public void s(String location) { }
    public void a(String location, int reward) { }
    public void t(String location) { }
    public void u(String location) { }
}
