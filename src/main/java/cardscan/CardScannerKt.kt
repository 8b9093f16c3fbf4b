package cardscan

import k1.h0_2

val scannerProvider = h0_2.h { defaultScanner() }

/**
 * Each call builds a new GmsCardScanner; no instance is cached here.
 */
fun defaultScanner(): CardScanner {
    return GmsCardScanner()
}
