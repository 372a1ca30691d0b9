// "npm run package" zips the application into target/<name>.zip: its files without node_modules
// and target, plus the node_modules folders of the production dependencies.
module.exports = function (grunt) {
	require('load-grunt-tasks')(grunt);
	var pkg = grunt.file.readJSON('package.json');
	var modules = {}, todo = Object.keys(pkg.dependencies || {});
	while (todo.length) {
		var name = todo.pop(), json = 'node_modules/' + name + '/package.json';
		if (!modules[name] && grunt.file.exists(json)) {
			modules[name] = 'node_modules/' + name + '/**';
			todo = todo.concat(Object.keys(grunt.file.readJSON(json).dependencies || {}));
		}
	}
	grunt.initConfig({
		compress: {
			package: {
				options: { archive: 'target/' + pkg.name + '.zip', mode: 'zip' },
				src: ['**', '!node_modules/**', '!target/**'].concat(Object.keys(modules).map(function (n) { return modules[n]; }))
			}
		}
	});
	grunt.registerTask('package', ['compress:package']);
};
