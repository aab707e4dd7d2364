/*
 * Groups empty marker classes under one abstract SpanType base, so a span kind is named by its
 * class rather than by a value; none of them carries state.
 */
package app.a11y;

/**
 * Span type marker classes.
 */
public interface SpanTypes {

  /** A span type. */
  abstract class SpanType {}

  final class KeyboardTabSpanType extends SpanType {}

  final class ClickableSpanType extends SpanType {}

  final class CheckBoxSpanType extends SpanType {}

  final class ButtonSpanType extends SpanType {}

  final class SubmitButtonSpanType extends SpanType {}

  final class KeyboardEnterSpanType extends SpanType {}

  final class KeyboardBackspaceSpanType extends SpanType {}
}
