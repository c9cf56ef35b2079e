/*
 * Marker interface that adds no members to ModelProxy.
 */
package app.data.model

interface SecurityModel: ModelProxy {

}
