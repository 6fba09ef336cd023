// Stand-in for SAL's Message: what an upgrade task reports (nothing here reads it).
package com.atlassian.sal.api.message;

public interface Message {
}
