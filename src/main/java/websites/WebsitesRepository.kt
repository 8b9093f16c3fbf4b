/*
 * A repository that supplies the website entity as a ValueSource.
 */
package websites

import common.source.ValueSource
import website.WebsiteEntity

interface WebsitesRepository : ValueSource<WebsiteEntity> {
}
