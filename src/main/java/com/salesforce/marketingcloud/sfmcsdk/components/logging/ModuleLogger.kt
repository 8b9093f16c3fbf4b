package com.salesforce.marketingcloud.sfmcsdk.components.logging

/** Logging module identifiers for SFMC SDK components. */
enum class ModuleLogger(val tagPrefix: String) {
   
    /**
     * Each module, including NONE, has its own one-character tag prefix.
     */
    NONE("&"),
    
    /** Engagement module */
    ENGAGEMENT("!"),
    
    /** Data Cloud module */
    DATA_CLOUD("@"), 
    
    /** Personalization module */
    PERSONALIZATION("+"),
    
    /** Unified module */
    UNIFIED("\$"),
    
    /** Push module */
    PUSH("%"), 
    
    MAM("#")
}
