/*
 * Two lower-case constants that tell feature-based costing from token-based costing.
 */
package app.token;

enum class TokenCostType {
    feature_based,
    token_based
}
