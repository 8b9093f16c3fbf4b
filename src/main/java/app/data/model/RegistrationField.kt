package app.data.model

/** The sign-up form's fields that [app.registration.RegistrationContract.checkData] can check. */
enum class RegistrationField { NAME, EMAIL, PASSWORD, ROLE, DATE, COUNTRY, CITY }
