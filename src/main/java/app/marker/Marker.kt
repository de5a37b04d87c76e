/*
 * Declares an empty interface with no members, so implementing it requires no code.
 */
package app.marker

interface Marker
