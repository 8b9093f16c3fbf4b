package ads

/** The ads configuration the full main view model injects and hands out (getAdsConfig); it reads nothing of it. */
interface AdsConfig
