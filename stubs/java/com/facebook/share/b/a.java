// Stand-in for the Facebook SDK's share result type (com.facebook.share.b.a, shrunk name of Sharer.Result).
package com.facebook.share.b;

public class a {
}
