package com.norrinor.core.models

/**
 * Legal documents shown on the login form; toString gives the lower-case document name used in
 * the document/{name} path, e.g. PRIVACY_POLICY to "privacy_policy".
 */
enum class DocumentType {
    TERMS,
    PRIVACY_POLICY;

    /**
     * The value is the lower-cased constant name, so renaming a constant also changes the document
     * path.
     */
    override fun toString() = super.toString().lowercase()
}
