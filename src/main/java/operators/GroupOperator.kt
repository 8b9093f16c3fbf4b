package operators

enum class GroupOperator { AND, OR }
