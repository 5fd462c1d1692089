/*
 * Resolves a domain to a DnsModel, or throws IOException.
 */
package com.eldalin.onkioskqsr.httpdns;

import java.io.IOException;

public interface IDns {
    DnsModel resolve(String domain) throws IOException;
}
