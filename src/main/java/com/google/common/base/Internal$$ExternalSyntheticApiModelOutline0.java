package com.google.common.base;

import android.media.AudioDeviceInfo;
import android.media.AudioRouting;
import android.media.MediaCodecInfo;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;

public final class Internal$$ExternalSyntheticApiModelOutline0 {
    public static /* synthetic */ AudioDeviceInfo m(AudioRouting routing) {
        // Returns null when the routing currently has no device, so callers must handle a missing
        // device.
        return routing.getRoutedDevice();
    }

    public static /* synthetic */ AudioRouting.OnRoutingChangedListener m(Object obj) {
        // Throws ClassCastException if the object is not a routing-change listener; no conversion
        // is attempted.
        return (AudioRouting.OnRoutingChangedListener) obj;
    }

    public static /* synthetic */ MediaCodecInfo.VideoCapabilities.PerformancePoint m(int i, int i2, int i3) {
        // Arguments are width, height and frame rate, in that order; swapping them describes a
        // different performance point.
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(i, i2, i3);
    }

    public static /* synthetic */ NetworkEvent.Builder m() {
        return new NetworkEvent.Builder();
    }

    public static /* synthetic */ PlaybackErrorEvent.Builder m_3() {
        return new PlaybackErrorEvent.Builder();
    }

    public static /* synthetic */ PlaybackStateEvent.Builder m_4() {
        return new PlaybackStateEvent.Builder();
    }

    public static /* synthetic */ TrackChangeEvent.Builder m(int i) {
        // The int selects the track type the event reports.
        return new TrackChangeEvent.Builder(i);
    }

    /**
     * Does nothing; calling it has no effect.
     */
    public static /* synthetic */ void m_5() {
    }

    public static /* synthetic */ void m$1() {
    }
}
