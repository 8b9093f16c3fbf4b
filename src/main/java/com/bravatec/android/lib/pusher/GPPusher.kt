package com.bravatec.android.lib.pusher

/**
 * The library's client of the realtime service (Pusher's channels). The service can't be had here:
 * the client is the stand-in of stubs/ (RealtimeClient), which keeps the channels in this process.
 */
typealias GPPusher = net.wellavik.stubs.realtime.RealtimeClient
