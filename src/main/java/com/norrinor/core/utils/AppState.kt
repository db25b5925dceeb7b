/*
 * Holds the signed-in session: the token and selected organization id persist through Hawk, while
 * user, teams, organization data and id titles live only in memory. getSelectedOrgId prefers the
 * configured orgId, then a stored id still present in organizations, then the first loaded
 * organization, so organizations should be filled before it is asked. clearSession wipes both
 * memory and the stored keys, while clearState keeps the token and stored selection.
 */
package com.norrinor.core.utils

import com.norrinor.core.CommonConfig
import com.norrinor.core.models.IdTitle
import com.norrinor.core.models.Organization
import com.norrinor.core.models.OrganizationInfo
import com.norrinor.core.models.Team
import com.norrinor.core.models.User
import com.orhanobut.hawk.Hawk

private const val TOKEN_KEY = "token"
private const val SELECTED_ORG_ID_KEY = "selected_org_id"

class AppState(
    private val analyticsHelper: FirebaseAnalyticsHelper,
    private val commonConfig: CommonConfig
) {

    var user: User? = null
        set(value) {
            // Only a non-null user is pushed to analytics; setting null leaves earlier user
            // properties in place.
            value?.let { analyticsHelper.setUserProperties(it) }
            field = value
        }

    var teams: List<Team> = emptyList()
        private set

    var organizationInfo: OrganizationInfo? = null

    var organizations: MutableList<Organization> = mutableListOf()

    var idTitles: List<IdTitle> = emptyList()

    fun hasToken() = Hawk.contains(TOKEN_KEY)

    fun getToken(): String = Hawk.get(TOKEN_KEY)

    fun setToken(token: String) {
        Hawk.put(TOKEN_KEY, token)
    }

    fun getSelectedOrgId(): Int {
        if (commonConfig.orgId > 0) {
            return commonConfig.orgId
        }
        // Reads -1 when no selection has been stored.
        val storedSelectedId = Hawk.get(SELECTED_ORG_ID_KEY, -1)
        if (organizations.any { it.id == storedSelectedId }) {
            return storedSelectedId
        }
        // The stored id is not among the loaded organizations: fall back to the first one and remember it
        if (organizations.isNotEmpty()) {
            val validOrgId = organizations.first().id
            Hawk.put(SELECTED_ORG_ID_KEY, validOrgId)
            return validOrgId
        }
        // Reached when no orgId is configured and no organizations are loaded.
        return 0
    }

    fun setSelectedOrgId(selectedOrgId: Int) {
        Hawk.put(SELECTED_ORG_ID_KEY, selectedOrgId)
    }

    fun getSelectedOrganization(): Organization? {
        // Each element test calls getSelectedOrgId again, which may also write a fallback id to
        // Hawk.
        return organizations.firstOrNull { it.id == getSelectedOrgId() }
    }

    fun clearSession() {
        clearState()
        Hawk.delete(TOKEN_KEY)
        Hawk.delete(SELECTED_ORG_ID_KEY)
    }

    fun clearState() {
        user = null
        organizationInfo = null
        organizations.clear()
    }

    /**
     * False without a stored token, even if a user object is still in memory.
     */
    fun hasPermission(permissions: User.UserPermissions) = hasToken() && user?.hasPermission(permissions) == true
}
