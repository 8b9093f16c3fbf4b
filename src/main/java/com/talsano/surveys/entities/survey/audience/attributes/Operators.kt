package com.talsano.surveys.entities.survey.audience.attributes

enum class AudienceUserFilterBooleanAttributeOperator { IS_TRUE, IS_FALSE, ANY }

enum class AudienceUserFilterDateTimeAttributeOperator { IS_EARLIER_THAN, IS_LATER_THAN, IS_ON_THE_DATE, IS_BETWEEN, IS_NOT_BETWEEN, ANY }

enum class AudienceUserFilterNumberAttributeOperator {
    IS_EQUAL, IS_NOT_EQUAL, IS_GREATER_THAN, IS_GREATER_THAN_OR_EQUAL, IS_LESS_THAN, IS_LESS_THAN_OR_EQUAL,
    IS_BETWEEN, IS_NOT_BETWEEN, ANY,
}

enum class AudienceUserFilterStringAttributeOperator { IS_EQUAL, IS_NOT_EQUAL, CONTAINS, DOES_NOT_CONTAIN, ANY }

enum class AudienceUserFilterTimeIntervalAttributeOperator { IS_GREATER_THAN, IS_LESS_THAN, ANY }
