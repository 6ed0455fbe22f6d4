/*
 * Static helpers that each make one Android media call and return its result unchanged: reading
 * the routed audio device, casting an object to a routing-change listener, and constructing a
 * codec performance point or media-metrics event builders.
 */
package com.google.common.base;

import android.media.AudioDeviceInfo;
import android.media.AudioRouting;
import android.media.MediaCodecInfo;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;

public final class Internal$$ExternalSyntheticApiModelOutline0 {
    /**
     * The result is returned with no null check, so callers get whatever the routing object
     * reports.
     */
    public static AudioDeviceInfo m(AudioRouting routing) {
        return routing.getRoutedDevice();
    }

    public static AudioRouting.OnRoutingChangedListener m(Object obj) {
        // A non-listener argument throws ClassCastException; null passes through as null.
        return (AudioRouting.OnRoutingChangedListener) obj;
    }

    /**
     * Arguments go through in the same order, so (1920, 1080, 30) describes 1920x1080 at 30 frames
     * per second.
     */
    public static MediaCodecInfo.VideoCapabilities.PerformancePoint m(int width, int height, int frameRate) {
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate);
    }

    public static NetworkEvent.Builder m() {
        return new NetworkEvent.Builder();
    }

    public static PlaybackErrorEvent.Builder newPlaybackErrorEventBuilder() {
        return new PlaybackErrorEvent.Builder();
    }

    public static PlaybackStateEvent.Builder newPlaybackStateEventBuilder() {
        return new PlaybackStateEvent.Builder();
    }

    public static TrackChangeEvent.Builder m(int trackType) {
        return new TrackChangeEvent.Builder(trackType);
    }

    public static void m_5() {
    }

    public static void m$1() {
    }
}
