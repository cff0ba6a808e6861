/*
 * Builds an AdditionalInformationRevisitWebImpl for Koin by pulling its two dependencies out of
 * the resolving scope and passing them positionally to the constructor. The Setting is looked up
 * under the BACKEND2_SETTING qualifier, while the service is looked up without one.
 */
package com.privovio.chipk.di

import com.privovio.backend2.additioninformationrevisit.service.AdditionalInformationRevisitService
import com.privovio.backend2.additioninformationrevisit.service.AdditionalInformationRevisitWebImpl
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.model.setting.Setting
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

// Class: AdditionalInformationRevisitWebImplFactory

@Suppress("UNCHECKED_CAST")
internal object AdditionalInformationRevisitWebImplFactory : Function2<Scope, DefinitionParameters, AdditionalInformationRevisitWebImpl> {
	override fun invoke(p1: Scope, p2: DefinitionParameters): AdditionalInformationRevisitWebImpl {
		// The qualifier must match the one used when the Setting was declared, so a Setting
		// registered without BACKEND2_SETTING would not satisfy this lookup.
		val otherParam1 = p1.get<Setting>(Setting::class, BACKEND2_SETTING, null)
		val dataParam2 = p1.get<AdditionalInformationRevisitService>(AdditionalInformationRevisitService::class, null, null)
		return AdditionalInformationRevisitWebImpl(otherParam1, dataParam2)
	}
}
