/*
 * Casts each value given to i to a String, passes it to channel.f only when channel.y() returns
 * true, and always returns m_2.a.
 */
package app.valnonia.repository;

import ia.l;

import u9.m_2;

public final class ChannelSender implements l {
    public final sa.g_2 channel;

    public ChannelSender(sa.g_2 channel) {
        this.channel = channel;
    }

    @Override
    public final Object i(Object value) {
        String token = (String) value;
        sa.g_2 channel = this.channel;
        if (channel.y()) {
            channel.f(token);
        }
        return m_2.a;
    }
}
