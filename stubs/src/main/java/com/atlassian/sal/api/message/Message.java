// Stand-in for SAL's Message: an i18n key and its arguments, as upgrade tasks report them.
package com.atlassian.sal.api.message;

import java.io.Serializable;

public interface Message {

	String getKey();

	Serializable[] getArguments();
}
