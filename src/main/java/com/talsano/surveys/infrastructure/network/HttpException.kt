/*
 * Sorts an HttpException by response code into inclusive ranges; for example, 404 is a bad request
 * and 503 is a server error.
 */
package com.talsano.surveys.infrastructure.network

fun HttpException.isBadRequestError() = responseCode in 400..499

fun HttpException.isInternalServerError() = responseCode in 500..599
