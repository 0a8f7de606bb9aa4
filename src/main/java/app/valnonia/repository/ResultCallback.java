/*
 * Routes outcomes into one held channel through f: i sends jb.d_2.b of the throwable, k sends
 * response.b when response.a.d() is true and otherwise wraps a c2.c_2 built from the response the
 * same way, and m sends only when channel.y() is true.
 */
package app.valnonia.repository;

import rb.m0;

public final class ResultCallback implements p5.e_2, rb.g_2 {
    public final sa.g_2 channel;

    public ResultCallback(sa.g_2 channel) {
        this.channel = channel;
    }

    @Override
    public void i(rb.d_2 call, Throwable th) {
        this.channel.f(jb.d_2.b(th));
    }

    @Override
    public void k(rb.d_2 call, m0 response) {
        boolean successful = response.a.d();
        sa.g_2 channel = this.channel;
        if (successful) {
            channel.f(response.b);
        } else {
            channel.f(jb.d_2.b(new c2.c_2(response)));
        }
    }

    @Override
    public void m(Exception exc) {
        sa.g_2 channel = this.channel;
        if (channel.y()) {
            channel.f(jb.d_2.b(exc));
        }
    }
}
