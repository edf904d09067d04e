/*
 * Abstract base that pairs Component's implementation with the ComponentContract interface.
 */
package app

abstract class BaseComponent : Component(), ComponentContract
