// Stand-in for the maker's utility library: API 21-23 still allow file:// Uris in intents, as AuthorityCompatDefault.
package app.compat.authority.impl;

public class AuthorityCompatApi21 extends AuthorityCompatDefault {
}
