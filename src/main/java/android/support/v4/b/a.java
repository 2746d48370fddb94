package android.support.v4.b;

/**
 * Its class object is the lock that guards l's array pools.
 */
class a {
}
