@file:JvmName("CollectionToArray")

package d6

/**
 * An empty array pre-allocated for use in [collectionToArray].
 */
@JvmField
val EMPTY_ARRAY = arrayOfNulls<Any>(0)

/**
 * Copies the elements of [collection] into a new array, trimming or growing it
 * when the iterator yields fewer or more elements than the reported size.
 */
@Suppress("LocalVariableName")
fun collectionToArray(collection: Collection<*>): Array<Any?> {
    // The size is only a hint; the iterator decides how many elements are actually copied.
    val size = collection.size
    if (size == 0) return EMPTY_ARRAY
    val my_iterator = collection.iterator()
    // A collection can report a nonzero size yet yield nothing, so the iterator is checked before
    // allocating.
    if (!my_iterator.hasNext()) return EMPTY_ARRAY
    var result = arrayOfNulls<Any>(size)
    var i = 0
    while (true) {
        result[i++] = my_iterator.next()
        if (i >= result.size) {
            // check if we can add more elements
            if (!my_iterator.hasNext()) return result
            // Grows by about half plus one, e.g. i = 10 gives (31 ushr 1) = 15; ushr keeps an
            // overflowed product from going negative.
            var newCapacity = (i * 3 + 1) ushr 1
            // Growth overflowed: fall back to Int.MAX_VALUE - 2 once, and throw when already at
            // that limit.
            if (newCapacity <= i) {
                // check overflow
                if (i < Int.MAX_VALUE - 2) newCapacity = Int.MAX_VALUE - 2
                else throw OutOfMemoryError()
            }
            // Only reached when the iterator yields more than the reported size.
            result = result.copyOf(newCapacity)
        } else {
            // check if we are already done past the array's size
            if (!my_iterator.hasNext()) return result.copyOf(i)
        }
    }
}

/**
 * Copies the elements of [collection] into [array] when it is large enough,
 * otherwise into a new array of the same component type.
 */
@Suppress("LocalVariableName")
fun collectionToArray(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    // Null array is rejected before the collection is touched, matching the Java toArray(T[])
    // contract.
    if (array == null) throw NullPointerException()
    val size = collection.size
    if (size == 0) {
        // Writing null at index 0 marks the end for callers that scan the passed array.
        if (array.size > 0) array[0] = null // terminate
        return array
    }
    val my_iterator = collection.iterator()
    if (!my_iterator.hasNext()) {
        if (array.size > 0) array[0] = null // nullize first element
        return array
    }
    @Suppress("UNCHECKED_CAST")
    var result = if (size <= array.size) array
    else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
    var i = 0
    while (true) {
        result[i++] = my_iterator.next()
        if (i >= result.size) {
            // check if we can add more elements
            if (!my_iterator.hasNext()) return result
            var newCapacity = (i * 3 + 1) ushr 1
            if (newCapacity <= i) {
                // check overflow
                if (i < Int.MAX_VALUE - 2) newCapacity = Int.MAX_VALUE - 2
                else throw OutOfMemoryError()
            }
            result = result.copyOf(newCapacity)
        } else {
            // check if we are already done past the array's size
            if (!my_iterator.hasNext()) {
                // A grown or freshly made array is trimmed to the copied count; the caller's own
                // array is returned as is.
                if (result !== array) return result.copyOf(i)
                // i < array.size here, so the slot after the last element exists and marks the
                // end.
                array[i] = null // null-terminate
                return array
            }
        }
    }
}
