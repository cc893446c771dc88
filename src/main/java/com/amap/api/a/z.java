/*
 * Runs one animated move at a time toward a target map point and can also jump straight to a
 * point. a(c, int) cancels any running bv, sets the flag a.c.d.a, and starts a new bv with a
 * duration of at least 500. bv calls back b() when it finishes. b() sends the stored message and
 * runs the stored runnable if either is set, then clears all state and resets the flag.
 */
package com.amap.api.a;

import android.os.Message;

final class z implements bw {
    private bv b;
    private Message c;
    private Runnable d;
    final y a;

    private z(y ctx) {
        this.a = ctx;
        this.b = null;
        this.c = null;
        this.d = null;
    }

    public final void a() {
        if (this.b != null) {
            this.b.d();
        }
    }

    @Override
    public final void a(c mercator) {
        if (mercator != null) {
            // A coordinate equal to Long.MIN_VALUE sends the point through al.b before the move;
            // otherwise the point is used unchanged.
            if (mercator.d() == Long.MIN_VALUE
                    || mercator.c() == Long.MIN_VALUE) {
                al cacheParams = a.c.i;
                c geo = al.b(mercator);
                a.a(geo);
                return;
            }
            a.a(mercator);
        }
    }

    public final void a(c target, int duration) {
        a.c.d.a = true;
        a.c.i.m = target.g();

        // Stops the animator that is still running before its field is replaced, so two animations
        // never run at once.
        a();

        // 计算实际持续时间
        int actualDuration = (duration < 500) ? 500 : duration;

        // The first argument is floored at 500, so a request of 200 animates for 500, while the
        // raw 200 is also passed in.
        b = new bv(
                actualDuration,
                a.c.i.l,
                target,
                duration,
                this
        );

        this.c = null;
        this.d = null;

        b.c();
    }

    @Override
    public final void b() {
        if (this.c != null) {
            c.getTarget().sendMessage(c);
        }

        if (this.d != null) {
            d.run();
        }

        this.b = null;
        this.c = null;
        this.d = null;

        if (a.c.d != null) {
            a.c.d.a = false;
        }
    }

    z(y ctx, byte unused) {
        this(ctx);
    }
}
