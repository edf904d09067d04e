/*
 * Form action holder that also reports how its annotations are aggregated.
 */
package o;

import com.pspdfkit.configuration.annotations.AnnotationAggregationStrategy;

public interface AggregatingFormAction extends FormActionHolder {
  AnnotationAggregationStrategy getAnnotationAggregationStrategy();
}
