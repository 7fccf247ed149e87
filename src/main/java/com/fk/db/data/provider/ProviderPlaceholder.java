package com.fk.db.data.provider;

/**
 * Empty package-private class; it declares no members and holds no state.
 */
class ProviderPlaceholder {

}
