package app.format.token

import java.text.DecimalFormat
import java.text.ParsePosition

/**
 * A parsed amount token.
 * The amount string consists of three parts:
 * - An optional relation, one of ==, =, >=, >, <=, <.
 * - Zero or one of the plus or minus sign (or the locale-equivalent).
 * - The decimal value.
 */
class AmountToken(private val amount: Number, private val sign: Sign, private val relation: Relation) {
	/**
	 * Gets the parsed amount.
	 */
	fun getAmount(): Number = amount

	/**
	 * Gets the relation of an associated amount to the parsed amount.
	 */
	fun getRelation(): Relation = relation

	/**
	 * Gets the explicit sign of this amount
	 */
	fun getSign(): Sign = sign

	/**
	 * Describes the explicit sign of an amount.
	 */
	enum class Sign {
		/**
		 * Indicates that the amount does not have an explicit sign.
		 */
		NONE,

		/**
		 * Indicates that the amount has an explicit positive (+) sign.
		 */
		POSITIVE,

		/**
		 * Indicates that the amount has an explicit negative (-) sign.
		 */
		NEGATIVE
	}

	/**
	 * Describes the relation between two values.
	 */
	enum class Relation {
		/**
		 * Indicates that the relation is not explicit.
		 */
		NONE,

		/**
		 * Indicates that the relation is by value.
		 */
		EQUAL,

		/**
		 * Indicates that the associated value is greater than this value.
		 */
		GREATER_THAN,

		/**
		 * Indicates that the associated value is greater than or equal to this value.
		 */
		GREATER_THAN_OR_EQUAL_TO,

		/**
		 * Indicates that the associated value is less than this value.
		 */
		LESS_THAN,

		/**
		 * Indicates that the associated value is less than or equal to this value.
		 */
		LESS_THAN_OR_EQUAL_TO
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other == null || javaClass != other.javaClass) return false
		val that: AmountToken = other as AmountToken
		if (amount.toDouble() != that.amount.toDouble()) return false
		if (sign != that.sign) return false
		return relation == that.relation
	}

	override fun hashCode(): Int {
		var result = (amount.toDouble() + 0.0).hashCode()
		result = 31 * result + sign.hashCode()
		result = 31 * result + relation.hashCode()
		return result
	}

	override fun toString(): String {
		return "AmountToken{" +
				"amount=" + amount +
				", sign=" + sign +
				", relation=" + relation +
				'}'
	}

	/**
	 * Represents the result of a prefix match.
	 * @param T The type of value associated with the prefix.
	 */
	class PrefixMatch<T>(private val prefix: String, private val value: T) {
		fun getPrefix(): String = prefix

		fun getValue(): T = value
	}

	/**
	 * Parses an amount token.
	 */
	companion object Parser {
		/**
		 * Parses the token string, attempting to produce an amount token.
		 * Returns null if the token is not an amount.
		 * <pre>
		 * token := relation sign number
		 * relation := '=' | "==" | '<' | "<=" | '>' | ">="
		 * sign := '+' | '-'
		 * </pre>
		 * Relation and sign are optional.
		 */
		fun parse(token: String): AmountToken? {
			val defaultFormat = DecimalFormat()
			// Uses the default locale's prefixes, falling back to "+" and "-" when the format's
			// own prefix is empty.
			val positivePrefix = if (defaultFormat.positivePrefix.isEmpty()) "+" else defaultFormat.positivePrefix
			val negativePrefix = if (defaultFormat.negativePrefix.isEmpty()) "-" else defaultFormat.negativePrefix
			// Order matters because matchPrefix takes the first prefix that fits: "==" must come
			// before "=", ">=" before ">" and "<=" before "<", or "<=5" would match "<" and leave
			// "=5".
			val relationParse: PrefixMatch<Relation> = matchPrefix(
				token, listOf(
					PrefixMatch("==", Relation.EQUAL),
					PrefixMatch("=", Relation.EQUAL),
					PrefixMatch(">=", Relation.GREATER_THAN_OR_EQUAL_TO),
					PrefixMatch(">", Relation.GREATER_THAN),
					PrefixMatch("<=", Relation.LESS_THAN_OR_EQUAL_TO),
					PrefixMatch("<", Relation.LESS_THAN)
				), Relation.NONE
			)
			// Takes the sign from what follows the relation. With an explicit relation, an
			// unsigned amount counts as POSITIVE; without one it stays NONE.
			val signParse: PrefixMatch<Sign> = matchPrefix(
				relationParse.getPrefix(), listOf(
					PrefixMatch(positivePrefix, Sign.POSITIVE),
					PrefixMatch(negativePrefix, Sign.NEGATIVE)
				),
				if (relationParse.getValue() == Relation.NONE) Sign.NONE else Sign.POSITIVE
			)
			val digits = signParse.getPrefix()
			// A token holding only a relation or sign, such as "=" or "+", has no digits and is
			// not an amount.
			if (digits.isEmpty()) {
				return null
			}
			// A bare number with no relation and no sign is accepted only if it starts with the
			// decimal separator, so ".5" parses but "5" returns null.
			if (relationParse.getValue() == Relation.NONE
				&& signParse.getValue() == Sign.NONE
				&& !digits.startsWith(defaultFormat.decimalFormatSymbols.decimalSeparator)
			) {
				return null
			}
			val position = ParsePosition(0)
			val amount: Number? = defaultFormat.parse(digits, position)
			if (amount == null) {
				return null
			}
			// Rejects input with unparsed trailing characters, e.g. "=5x", instead of keeping the
			// leading 5.
			if (position.index < digits.length) {
				return null
			}
			return AmountToken(amount, signParse.getValue(), relationParse.getValue())
		}

		/**
		 * Matches a prefix.
		 */
		private fun <T> matchPrefix(token: String, tokens: List<PrefixMatch<T>>, defaultValue: T): PrefixMatch<T> {
			for (prefixMatch in tokens) {
				val prefix: String = prefixMatch.getPrefix()
				if (token.startsWith(prefix)) {
					// The returned prefix field holds the rest of the token after the matched
					// prefix, not the prefix itself.
					return PrefixMatch(token.substring(prefix.length), prefixMatch.getValue())
				}
			}
			return PrefixMatch(token, defaultValue)
		}
	}
}
