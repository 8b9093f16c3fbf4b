package com.bravatec.android.lib.pusher

/**
 * The library's Pusher client: Pusher's Java client (com.pusher:pusher-java-client, served).
 */
typealias GPPusher = com.pusher.client.Pusher
