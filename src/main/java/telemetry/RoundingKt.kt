package telemetry

// Rounds to two decimal places, halves rounded up.
fun Float.round(): Float = (Math.round(this * 100) / 100.0).toFloat()
