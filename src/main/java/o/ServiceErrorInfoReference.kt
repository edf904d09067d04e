/*
 * Jackson type token for reading ServiceErrorInfo from error messages.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.domain.data.model.node.NodeInfo

class ServiceErrorInfoReference : TypeReference<NodeInfo.ServiceErrorInfo>()
