// Stand-in for FlexibleAdapter 5 (eu.davidea), which no registry here serves.
package eu.davidea.flexibleadapter;

/**
 * Payloads the adapter passes to bindViewHolder when it rebinds an item for a reason.
 */
public enum Payload {
    NO_MORE_LOAD
}
