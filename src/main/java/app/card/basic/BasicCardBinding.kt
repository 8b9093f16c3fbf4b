package app.card.basic

/**
 * The registry card holder (home.card.HomeBasicCardHolder) names the home basic card's binding in
 * this package; it is the one binding of res/layout/home_basic_card.xml.
 */
typealias BasicCardBinding = databinding.BasicCardBinding
