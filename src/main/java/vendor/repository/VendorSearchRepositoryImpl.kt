/*
 * Adapts a remote vendor data source to the repository interface for searching vendors, listing
 * categories and setting a vendor's hired flag. Each call takes the remote Single and turns any
 * stream error into an emitted Failure(Unexpected), so subscribers get a result value rather than
 * onError. It then converts Success payloads from remote models to domain entities and passes
 * Failure results through as they are. Nulls in remote models become empty strings, empty lists,
 * default objects or -1 during mapping.
 */
package vendor.repository

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteLinkEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteSearchVendorAddedEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteSearchVendorItemEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteSearchVendorResponseEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteVendorCategoryEntity
import net.wellavik.core.core_domain_vendor.domain.entities.LinkEntity
import net.wellavik.core.core_domain_vendor.domain.entities.SearchVendorAddedEntity
import net.wellavik.core.core_domain_vendor.domain.entities.SearchVendorItemEntity
import net.wellavik.core.core_domain_vendor.domain.entities.SearchVendorResponseEntity
import net.wellavik.core.core_domain_vendor.domain.entities.VendorCategoryEntity
import vendor.VendorRemoteDataSource
import vendor2.VendorSearchRepository

class VendorSearchRepositoryImpl(
	private val remoteDS: VendorRemoteDataSource
) : VendorSearchRepository {
	/**
	 * onErrorResumeNext sits before map, so a substituted Failure also flows through
	 * mapSearchResponse, which returns it as it is.
	 */
	override fun searchVendors(
		text: String,
		category: String
	): Single<Result<SearchVendorResponseEntity, CustomError>> =
		remoteDS.searchVendorsInCategory(text, category)
			.onErrorResumeNext { unexpectedFailureSingle(it) }
			.map { mapSearchResponse(it) }

	/**
	 * Uses the generic toUnexpectedErrorObservable helper instead of a typed one, and still emits
	 * the same Failure(Unexpected) value.
	 */
	override fun getVendorCategories(): Single<Result<List<VendorCategoryEntity>, CustomError>> =
		remoteDS.getVendorCategories()
			.onErrorResumeNext { unexpectedCategoriesFailure(it) }
			.map { mapCategoriesResponse(it) }

	/**
	 * The hired flag goes to setVendorHired as given. For example, a thrown exception becomes
	 * Failure(Unexpected(cause = it)), which mapAddedResponse passes on untouched.
	 */
	override fun markVendorHired(
		vendorId: String,
		categoryId: String,
		hired: Boolean
	): Single<Result<SearchVendorAddedEntity, CustomError>> =
		remoteDS.setVendorHired(vendorId, categoryId, hired)
			.onErrorResumeNext { unexpectedFailureSingleAdded(it) }
			.map { mapAddedResponse(it) }

	private fun unexpectedFailureSingle(
		throwable: Throwable
	): Single<Result<RemoteSearchVendorResponseEntity, CustomError>> =
		io.reactivex.rxjava3.core.Single.just(
			Failure(Unexpected(cause = throwable))
		)

	private fun unexpectedCategoriesFailure(
		throwable: Throwable
	): Single<Result<List<RemoteVendorCategoryEntity>, CustomError>> =
		toUnexpectedErrorObservable(throwable)

	private fun unexpectedFailureSingleAdded(
		throwable: Throwable
	): Single<Result<RemoteSearchVendorAddedEntity, CustomError>> =
		io.reactivex.rxjava3.core.Single.just(
			Failure(Unexpected(cause = throwable))
		)

	/**
	 * A Failure carries no payload to convert, so it is returned as the same object. Only the
	 * Success value changes type.
	 */
	private fun mapSearchResponse(
		response: Result<RemoteSearchVendorResponseEntity, CustomError>
	): Result<SearchVendorResponseEntity, CustomError> =
		when (response) {
			is Success -> Success(response.value.toEntity())
			is Failure -> response
		}

	/**
	 * Converts each category in order, so an empty remote list yields Success(emptyList()).
	 */
	private fun mapCategoriesResponse(
		response: Result<List<RemoteVendorCategoryEntity>, CustomError>
	): Result<List<VendorCategoryEntity>, CustomError> =
		when (response) {
			is Success -> Success(response.value.map { it.toEntity() })
			is Failure -> response
		}

	private fun mapAddedResponse(
		response: Result<RemoteSearchVendorAddedEntity, CustomError>
	): Result<SearchVendorAddedEntity, CustomError> =
		when (response) {
			is Success -> Success(response.value.toEntity())
			is Failure -> response
		}

	/**
	 * The type parameter T is inferred from the caller's declared return type, so one helper
	 * serves any payload type.
	 */
	private fun <T> toUnexpectedErrorObservable(
		throwable: Throwable
	): io.reactivex.rxjava3.core.Single<Result<T, CustomError>> =
		Single.just(
			Failure(Unexpected(cause = throwable))
		)

	/**
	 * A null item list becomes an empty list and a null link becomes a default LinkEntity(), so
	 * consumers need no null checks.
	 */
	private fun RemoteSearchVendorResponseEntity.toEntity(): SearchVendorResponseEntity =
		SearchVendorResponseEntity(
			items = this.items?.map { it.toEntity() } ?: emptyList(),
			link = this.link?.toEntity() ?: LinkEntity()
		)

	/**
	 * Each null string field becomes an empty string, the same rule used for links and the
	 * added-vendor URL below.
	 */
	private fun RemoteSearchVendorItemEntity.toEntity(): SearchVendorItemEntity =
		SearchVendorItemEntity(
			companyId = this.companyId.orEmpty(),
			name = this.name.orEmpty(),
			location = this.location.orEmpty()
		)

	private fun RemoteLinkEntity.toEntity(): LinkEntity =
		LinkEntity(this.title.orEmpty(), this.url.orEmpty())

	private fun RemoteSearchVendorAddedEntity.toEntity(): SearchVendorAddedEntity =
		SearchVendorAddedEntity(this.url.orEmpty())

	/**
	 * A missing categoryId becomes -1. For example, a remote category with a null id and a null
	 * title maps to VendorCategoryEntity(-1, "", iconName).
	 */
	private fun RemoteVendorCategoryEntity.toEntity(): VendorCategoryEntity =
		VendorCategoryEntity(
			categoryId = this.categoryId ?: -1,
			title = this.title.orEmpty(),
			iconName = this.iconName.orEmpty()
		)
}
