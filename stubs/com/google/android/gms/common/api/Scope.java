// Stand-in for Play services (not had here): a permission a sign-in asks for.
package com.google.android.gms.common.api;

public class Scope {
}
